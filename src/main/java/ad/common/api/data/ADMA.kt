package ad.common.api.data

typealias ADMA = ad.analytics.core.data.ADMA
