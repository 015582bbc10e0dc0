// Placeholder (untracked, helper T3): this file's members moved into TvVendorListFilterFragment.kt (one filter
// class); it stays on disk only while build/excluded.txt still lists it (kc compiles every listed file).
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments
