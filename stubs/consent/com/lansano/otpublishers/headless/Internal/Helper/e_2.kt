// Stand-in for the consent SDK's core (README, "Stand-ins"): the first commit's files create this helper with a
// role number; app.lifecycle.CloseableRegistry holds one (role 1) as the lock of its closeables.
package com.lansano.otpublishers.headless.Internal.Helper

class e_2(val kind: Int)
