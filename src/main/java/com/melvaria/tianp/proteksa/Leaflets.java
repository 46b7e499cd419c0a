/*
 * Shows the leaflets layout under the leaflets menu title; show isn't overridden.
 */
package com.melvaria.tianp.proteksa;

public class Leaflets extends Screen {
    public Leaflets() {
        super(R.layout.leaflets, R.string.menu_download_leaflets);
    }
}
