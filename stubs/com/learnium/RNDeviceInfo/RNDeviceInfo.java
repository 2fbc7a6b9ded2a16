// Stand-in for the npm React Native package's RNDeviceInfo: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
