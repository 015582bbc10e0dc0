// Stand-in for the consent SDK's core (README, "Stand-ins"): what a vendor's details (VendorDetailFragment)
// hold of the list that opened them, to refresh its consent switches when they close.
package com.lansano.otpublishers.headless.UI.fragment

class VendorDetailViewModelHolder(val holder: ConsentListFragment)
