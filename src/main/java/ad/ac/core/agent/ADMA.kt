package ad.ac.core.agent

typealias ADMA = ad.analytics.core.data.ADMA
