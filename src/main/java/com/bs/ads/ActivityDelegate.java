package com.bs.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
* Lifecycle callbacks of an activity delegate.
*/
public interface ActivityDelegate {

  public void onCreate(Bundle savedInstanceState);

  void start(Context context);

  void onResume();

  void onPause();

  void onStop();

  void onDestroy();

  /**
   * Gets a reference to the actual android activity.
   */
  Activity getActivity();

  void setActivity(Activity paramActivity);
}
