package ad.repository

typealias AdConfigManager = selviria.ad.repository.AdConfigManager
