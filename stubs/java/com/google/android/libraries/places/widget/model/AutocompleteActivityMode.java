// Stand-in for Google Places' AutocompleteActivityMode (not in the served Places 6.1.0): the stand-in search screen
// looks the same in both modes.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
