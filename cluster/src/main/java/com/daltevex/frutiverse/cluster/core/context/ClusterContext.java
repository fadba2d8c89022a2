/*
 * Service set of the cluster process, binding each service interface it uses to a default
 * implementation. The one ServerManagementService instance is both registered and passed to
 * DefaultClusterService, so lookups and the cluster service start servers through the same object.
 */
package com.daltevex.frutiverse.cluster.core.context;

import com.daltevex.frutiverse.cluster.service.ClusterService;
import com.daltevex.frutiverse.cluster.service.defaultimpl.DefaultClusterService;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultServerManagementService;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;

public class ClusterContext extends Context {
    @Override
    public synchronized void registerServices() {
        ServerManagementService sms = new DefaultServerManagementService();
        registerService(ThreadsWatcherService.class, new DefaultThreadsWatcherService());
        registerService(ServerManagementService.class, sms);
        registerService(ClusterService.class, new DefaultClusterService(sms));
    }
}
