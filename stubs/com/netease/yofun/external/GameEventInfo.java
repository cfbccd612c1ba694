// Stand-in for the channel SDK's game event record (the channel SDK is not served).
package com.netease.yofun.external;

public class GameEventInfo {
    public GameEventType eventType;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String serverId;

    @Override
    public String toString() {
        return eventType + " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " serverId=" + serverId;
    }

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType type) {
            info.eventType = type;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
