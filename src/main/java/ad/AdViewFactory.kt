package ad

typealias AdViewFactory = selviria.ad.AdViewFactory
