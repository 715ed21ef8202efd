/*
 * Empty FragmentActivity subclass that adds no behaviour to its base class.
 */
package com.soltanex.activity;

import androidx.fragment.app.FragmentActivity;

public class FbShareActivity extends FragmentActivity {
}
