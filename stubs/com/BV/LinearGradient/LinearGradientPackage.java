// Stand-in for the npm React Native package's LinearGradientPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}
