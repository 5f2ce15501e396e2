package ad

/** The ad factory under the name the web task page uses: `AdPoolFactory.loadAd(info, container)`. */
typealias AdPoolFactory = selviria.ad.AdViewFactory
