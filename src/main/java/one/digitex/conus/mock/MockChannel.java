/*
 * Replays canned device replies from classpath text files so Channel users can run without
 * hardware. readText picks the file from the current task name given by MockHelper and a call
 * counter held in static fields shared by every instance; writes, flushes, speed changes and close
 * do nothing.
 */
package one.digitex.conus.mock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import one.digitex.conus.iec.Channel;

public class MockChannel implements Channel {

	private static String lastTaskName;
	private static int taskCallCounter;

	@Override
	public void writeText(String text) {
	}

	@Override
	public String readText() {
		String taskName = MockHelper.getBaseResourceName();
		if (!taskName.equals(lastTaskName)) {
			lastTaskName = taskName;
			taskCallCounter = 0;
		} else {
			taskCallCounter++;
		}
		try {
			URL dataResource = this.getClass().getClassLoader().getResource("mock/" + taskName + "_" + taskCallCounter + ".txt");
			// A missing numbered file wraps the sequence to _0: with only Foo_0 and Foo_1, the
			// third read in task Foo returns Foo_0 again.
			if (dataResource == null) {
				taskCallCounter = 0;
				dataResource = this.getClass().getClassLoader().getResource("mock/" + taskName + "_" + taskCallCounter + ".txt");
			}
			StringBuilder builder = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(dataResource.openStream(), StandardCharsets.ISO_8859_1))) {
				for (String line; (line = br.readLine()) != null; ) {
					if (!line.isEmpty()) {
						builder.append(line).append("\r\n");
					}
				}
			}
			return builder.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void flushChannel() {
	}

	@Override
	public void changeSpeed(int newSpeed) {
	}

	@Override
	public void close() {
	}
}
