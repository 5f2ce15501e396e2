package com.ys.peaswalk.data

/** One bottom navigation tab: its title and the route of the page it opens. */
data class NavTabEntity(val title: String = "", val route: String = "")
