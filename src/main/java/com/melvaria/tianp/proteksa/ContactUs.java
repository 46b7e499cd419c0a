/*
 * Shows the contact layout under the contact-us title; show isn't overridden.
 */
package com.melvaria.tianp.proteksa;

public class ContactUs extends Screen {
    public ContactUs() {
        super(R.layout.contact_us, R.string.menu_contactus);
    }
}
