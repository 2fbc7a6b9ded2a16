// Stand-in for the npm React Native package's ReactNativeWheelPickerPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.zyu;

import com.facebook.react.shell.MainReactPackage;

public class ReactNativeWheelPickerPackage extends MainReactPackage {
}
