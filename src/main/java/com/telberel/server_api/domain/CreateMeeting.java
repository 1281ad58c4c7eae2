/*
 * Groups three nested request parts for a meeting. Detail holds a room id and the start and end
 * times for both the activity and sign-in, all as strings, and nests Facilitator, which carries a
 * user id. SeatBean pairs a user id with a seat, and User carries a lone user id. All values go in
 * through setters and none are read back here.
 */
package com.telberel.server_api.domain;

/**
 * Body of MeetingApi.createMeeting; only its parts are built in this app (the creation screen is not part of it).
 */
public class CreateMeeting {
    /**
     * Times are plain strings, so this class does not check their format.
     */
    public static class Detail {
        private int roomId;
        private String actStartTime;
        private String actEndTime;
        private String signStartTime;
        private String signEndTime;

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setActStartTime(String actStartTime) {
            this.actStartTime = actStartTime;
        }

        public void setActEndTime(String actEndTime) {
            this.actEndTime = actEndTime;
        }

        public void setSignStartTime(String signStartTime) {
            this.signStartTime = signStartTime;
        }

        public void setSignEndTime(String signEndTime) {
            this.signEndTime = signEndTime;
        }

        /**
         * Static, so a Facilitator can be built without a Detail instance.
         */
        public static class Facilitator {
            private String userId;

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }

    /**
     * One seat assignment, with both the user id and the seat label as strings.
     */
    public static class SeatBean {
        private String userId;
        private String seat;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }
    }

    /**
     * Holds the same kind of user id as Facilitator, as a separate type.
     */
    public static class User {
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
