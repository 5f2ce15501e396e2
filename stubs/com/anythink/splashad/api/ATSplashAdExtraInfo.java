/* Stand-in for the TopOn SDK's splash close details. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
