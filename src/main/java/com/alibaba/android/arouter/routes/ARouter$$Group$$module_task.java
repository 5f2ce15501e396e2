package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.module.task.TaskPageFragment;

import java.util.Map;

/** Route group "module_task", in the shape arouter-compiler writes. */
public class ARouter$$Group$$module_task implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Path "/module_task/page" must start with the group name to be found in this group.
        atlas.put("/module_task/page", RouteMeta.build(RouteType.FRAGMENT, TaskPageFragment.class, "/module_task/page", "module_task", null, -1, Integer.MIN_VALUE));
    }
}
