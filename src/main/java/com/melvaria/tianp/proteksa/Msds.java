/*
 * Shows the MSDS layout under the MSDS menu title; show isn't overridden.
 */
package com.melvaria.tianp.proteksa;

public class Msds extends Screen {
    public Msds() {
        super(R.layout.msds, R.string.menu_download_msds);
    }
}
