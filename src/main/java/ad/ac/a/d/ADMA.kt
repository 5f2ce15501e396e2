package ad.ac.a.d

typealias ADMA = ad.analytics.core.data.ADMA
