package com.beltetra.smarthome.response.eventbus;

/**
 * EventBus payload: an MQTT topic with its message text, or a local step topic with no message.
 */
public class DefaultEvent {
    private String topic;
    private String message;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
