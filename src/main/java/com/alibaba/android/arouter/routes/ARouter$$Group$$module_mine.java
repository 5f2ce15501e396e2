package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ys.module.mine.ui.AboutFragment;
import com.ys.module.mine.ui.LoginFragment;
import com.ys.module.mine.ui.MyCenterFragment;
import com.ys.module.mine.ui.SecretsHwActivity;

import java.util.Map;

/** Route group "module_mine", in the shape arouter-compiler writes. */
public class ARouter$$Group$$module_mine implements IRouteGroup {
    /**
     * Each path must be unique, since a repeated put replaces the earlier route. Every path begins
     * with "/module_mine" to match the group.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This is the group's only activity route. The fragment routes below return a fragment
        // that the caller adds itself.
        atlas.put("/module_mine/index/secrets_hw", RouteMeta.build(RouteType.ACTIVITY, SecretsHwActivity.class, "/module_mine/index/secrets_hw", "module_mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_mine/index/login", RouteMeta.build(RouteType.FRAGMENT, LoginFragment.class, "/module_mine/index/login", "module_mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_mine/index/mycenter", RouteMeta.build(RouteType.FRAGMENT, MyCenterFragment.class, "/module_mine/index/mycenter", "module_mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_mine/index/about", RouteMeta.build(RouteType.FRAGMENT, AboutFragment.class, "/module_mine/index/about", "module_mine", null, -1, Integer.MIN_VALUE));
    }
}
