package com.co.fennetia.fragment;

/**
 * Contact us from the dealer (and master accounts) screens: the company's contact details, as the
 * retailer's Contact_us_Fragment shows them.
 */
public class Contact_Us_Dealer_Fragment extends Contact_us_Fragment {
}
