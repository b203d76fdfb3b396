/*
 * An activity with a sliding menu, adding nothing to SlidingFragmentActivity.
 */
package com.obvolor.UI.Tracking;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class TrackProMaps extends SlidingFragmentActivity {

}
