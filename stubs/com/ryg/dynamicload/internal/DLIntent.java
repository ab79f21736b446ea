// Stand-in for the intent type of the app's plug-in loading framework, which no registry serves.
// HostInterface.startPlugin names it; nothing calls a member of it.
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
}
