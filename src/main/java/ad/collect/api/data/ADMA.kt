package ad.collect.api.data

typealias ADMA = ad.analytics.core.data.ADMA
