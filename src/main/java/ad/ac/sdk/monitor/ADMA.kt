package ad.ac.sdk.monitor

typealias ADMA = ad.analytics.core.data.ADMA
