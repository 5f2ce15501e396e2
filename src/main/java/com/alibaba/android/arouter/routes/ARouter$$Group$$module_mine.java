package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ys.module.mine.ui.SecretsHwActivity;

import java.util.Map;

/** Route group "module_mine", in the shape arouter-compiler writes. */
public class ARouter$$Group$$module_mine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/module_mine/index/secrets_hw", RouteMeta.build(RouteType.ACTIVITY, SecretsHwActivity.class, "/module_mine/index/secrets_hw", "module_mine", null, -1, Integer.MIN_VALUE));
    }
}
