/*
 * Mixes the IConstant and IActions interfaces into the app-wide base activity, adding no code of
 * its own.
 */
package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import com.jieli.stream.dv.running2.util.IActions;
import com.jieli.stream.dv.running2.util.IConstant;

public class BaseActivity extends cn.com.syretix.gosky.addgcactivity.BaseActivity implements IConstant, IActions {
}
