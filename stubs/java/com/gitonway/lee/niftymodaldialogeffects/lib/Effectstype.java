/* Stand-in for the dialog-effects library's effect types: the one effect the app uses. */
package com.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {
    Fadein
}
