/*
 * Declares an empty developer-mode fragment with no view or behaviour.
 */
package at.talvenex.android.developermode

import androidx.fragment.app.Fragment

class TestUserAccountFragment : Fragment()
