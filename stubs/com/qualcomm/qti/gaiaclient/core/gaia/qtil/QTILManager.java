/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil;

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.CustomPlugin;

/** The stand-in has no vendor plugin: getCustomPlugin() is null, and the custom requests report an error. */
public class QTILManager {
    public CustomPlugin getCustomPlugin() { return null; }
}
