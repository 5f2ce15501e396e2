package ad.adma.agent.data

typealias ADMA = ad.analytics.core.data.ADMA
