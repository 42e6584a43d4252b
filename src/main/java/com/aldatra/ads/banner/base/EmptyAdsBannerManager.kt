/*
 * A banner manager with no container and no interface, whose callbacks do nothing.
 */
package com.aldatra.ads.banner.base

class EmptyAdsBannerManager : BaseAdsBannerManager(null, null)
