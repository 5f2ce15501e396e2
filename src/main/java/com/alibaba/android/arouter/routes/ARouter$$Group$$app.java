package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ys.peaswalk.IndexFragment;

import java.util.Map;

/** Route group "app", in the shape arouter-compiler writes. */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path's first segment must match the group name "app". -1 and Integer.MIN_VALUE are
        // the @Route defaults for priority and extras.
        atlas.put("/app/index", RouteMeta.build(RouteType.FRAGMENT, IndexFragment.class, "/app/index", "app", null, -1, Integer.MIN_VALUE));
    }
}
