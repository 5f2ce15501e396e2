package configs

/** Route of the page MainActivity shows. */
var APP_MAIN = "/app/index"
