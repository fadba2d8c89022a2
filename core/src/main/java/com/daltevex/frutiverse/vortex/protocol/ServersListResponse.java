package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Response data for ServersListRequest
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class ServersListResponse {
    /**
     * Currently available game servers
     */
    private List<ServerDescription> servers;
}
