package ad.core.media.analysis

typealias ADMA = ad.analytics.core.data.ADMA
