// Stand-in for the npm React Native package's PickerPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class PickerPackage extends MainReactPackage {
}
