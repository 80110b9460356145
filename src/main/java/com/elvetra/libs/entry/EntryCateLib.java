package com.elvetra.libs.entry;

import java.io.Serializable;

/** A word-package category (packages owns this class; this copy holds only what practice needs). */
public class EntryCateLib implements Serializable {
    private static final long serialVersionUID = 1L;
}
