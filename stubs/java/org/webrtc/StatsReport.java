// Stand-in for org.webrtc.StatsReport (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host): one statistics record, a
// type and its name/value pairs.
package org.webrtc;

public class StatsReport {
	public static class Value {
		public final String name;
		public final String value;

		public Value(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String toString() {
			return name + ": " + value;
		}
	}

	public final String id;
	public final String type;
	public final double timestamp;
	public final Value[] values;

	public StatsReport(String id, String type, double timestamp, Value[] values) {
		this.id = id;
		this.type = type;
		this.timestamp = timestamp;
		this.values = values;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id: ").append(id).append(", type: ").append(type).append(", timestamp: ").append(timestamp).append(", values: ");
		for (int i = 0; i < values.length; ++i) {
			builder.append(values[i].toString()).append(", ");
		}
		return builder.toString();
	}
}
