// Stand-in for the npm React Native package's PickerViewPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.beefe.picker;

import com.facebook.react.shell.MainReactPackage;

public class PickerViewPackage extends MainReactPackage {
}
