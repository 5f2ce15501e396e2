package ad.ac.core.data

typealias ADMA = ad.analytics.core.data.ADMA
