/*
 * Holds the fields of a server packet header: a version, a module code, an instruction code and a
 * packet length, plus two single-letter ints. Each is set and read through plain accessors, and
 * nothing here converts the header to or from bytes.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

public class CenterSvrHeader{
		int S;
		
		int K;
		int version;//版本
		int module;//模块
		int instructer;//指令
		long packetLength;//包长度
		
	public int getS() {
			return S;
		}

		public void setS(int s) {
			S = s;
		}

		public int getK() {
			return K;
		}

		public void setK(int k) {
			K = k;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public int getModule() {
			return module;
		}

		public void setModule(int module) {
			this.module = module;
		}

		public int getInstructer() {
			return instructer;
		}

		public void setInstructer(int instructer) {
			this.instructer = instructer;
		}

		public long getPacketLength() {
			return packetLength;
		}

		public void setPacketLength(long packetLength) {
			this.packetLength = packetLength;
		}
}
