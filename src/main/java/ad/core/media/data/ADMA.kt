package ad.core.media.data

typealias ADMA = ad.analytics.core.data.ADMA
