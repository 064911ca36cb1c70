/*
 * Checks the media buffering helpers: decoding a packet's stream head, trimming the audio and PCM
 * lists when they fill, copying queued video nodes into a fixed player buffer, and dropping late
 * frames up to the next key frame. The lists are static and shared across tests, so each test
 * clears its list before filling it.
 */
package com.syvorix.lib360net.videoUtil;

import static org.junit.Assert.*;

import com.BELLERIO.AXV2VideoNode;
import com.BELLERIO.Ax2AudioPcmList;
import com.BELLERIO.Ax2PcmNode;
import com.BELLERIO.D2gVideoList;
import com.BELLERIO.Device2GAVB;
import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.net.DecodeObj;
import com.syvorix.lib360net.net.NetBufferList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AVBufferListsTest {
	/**
	 * Builds a 30-byte packet. It holds the sign byte at offset 0, serial, seconds and sub-second
	 * at offsets 4, 8 and 12, and a length of 10 at 16. Bytes 20 to 23 read 0,0,0,1, and the given
	 * type byte sits at 24, which decides whether the head reports a key frame.
	 */
	private static byte[] packet(int serial, int second, int subSecond, byte nalType) {
		byte[] data = new byte[30];
		data[0] = 'Y';
		System.arraycopy(Tools.int4Byte(serial), 0, data, 4, 4);
		System.arraycopy(Tools.int4Byte(second), 0, data, 8, 4);
		System.arraycopy(Tools.int4Byte(subSecond), 0, data, 12, 4);
		System.arraycopy(Tools.int4Byte(10), 0, data, 16, 4);
		data[23] = 1;
		data[24] = nalType;
		return data;
	}

	@Test
	public void videoStreamHeadDecodesItsTwentyBytes() {
		Cam360VideoStreamHead head = Cam360VideoStreamHead.decodeStreamHead(packet(7, 12, 345000, (byte) 0x67), 30, true);
		assertEquals('Y', head.getSign()[0]);
		assertEquals(7, head.getSerial());
		assertEquals(10, head.getLength());
		// The timestamp joins the two fields as 12 * 1000 + 345000 / 1000 = 12345 milliseconds.
		assertEquals(12345, head.getVideoMillTimestamp());
		assertTrue(head.isKeyFrame());
		assertFalse(Cam360VideoStreamHead.decodeStreamHead(packet(8, 12, 0, (byte) 0x41), 30, false).isKeyFrame());
	}

	@Test
	public void audioBufferListDropsTheOldestSixAtTwenty() {
		D360AudioBufferList.clearD360AudioList();
		D360AudioBuffer first = null;
		for (int i = 0; i < 20; i++) {
			D360AudioBuffer b = new D360AudioBuffer();
			b.setSerial(i);
			b.newBuffer(new byte[4]);
			D360AudioBufferList.addD360AudioStream(b);
			first = first == null ? b : first;
		}
		assertEquals(20, D360AudioBufferList.getD360AuidoListLength());
		D360AudioBuffer last = new D360AudioBuffer();
		last.setSerial(20);
		D360AudioBufferList.addD360AudioStream(last);
		// The twenty-first add trims the list: the six oldest, serials 0 to 5, go, leaving 21 - 6
		// = 15 with serial 6 at the head.
		assertEquals(15, D360AudioBufferList.getD360AuidoListLength());
		assertEquals(6, D360AudioBufferList.getD360AudioStreamNode().getSerial());
		// A dropped node has its buffer released, so the first buffer added now reads null.
		assertNull(first.getBuffer());
	}

	@Test
	public void listenPcmListKeepsTheNewestFiveWhenFull() {
		Ax2AudioPcmList.clearListenList();
		for (int i = 0; i < 21; i++) {
			Ax2PcmNode node = new Ax2PcmNode();
			node.setPcmBuffer(new short[] { (short) i, 0 });
			node.setPacketLength(1);
			Ax2AudioPcmList.addLisenAudioList(node, 1000 + i);
		}
		// Of 21 adds only the newest five, values 16 to 20, remain.
		assertEquals(5, Ax2AudioPcmList.getLisenAudioListLength());
		assertEquals(16, Ax2AudioPcmList.getLisenAudioListData(0).getPcmBuffer()[0]);
		// A packet length of 1 cuts the stored PCM buffer to one sample, and the receive time
		// given to the add is kept, 1000 + 16 for the head.
		assertEquals(1, Ax2AudioPcmList.getLisenAudioListData(0).getPcmBuffer().length);
		assertEquals(1016, Ax2AudioPcmList.getLisenAudioListData(0).getRecevieMills());
	}

	@Test
	public void generationOneVideoQueuesInOrderAndCopiesIntoThePlayerBuffer() {
		D2gVideoList.cleanmD2gVideoList();
		byte[] sps = { 0, 0, 0, 1, 103, 9, 9 };
		byte[] idr = { 0, 0, 0, 1, 101, 5, 5, 5 };
		Device2GAVB.setAXV2VideoBuffer(sps, sps.length, false, 40, 1);
		Device2GAVB.setAXV2VideoBuffer(idr, idr.length, false, 41, 2);
		assertEquals(2, D2gVideoList.getmD2gVideoListLength());
		assertEquals(1, D2gVideoList.getmD2gVideoListNode(0).getFrameType());

		AXV2VideoNode player = new AXV2VideoNode();
		player.setData(new byte[7]);
		// A 0 result means the seven bytes fit the seven-byte player buffer; length and sample
		// second come across with the data.
		assertEquals(0, player.setAXV2VideoNode(D2gVideoList.getmD2gVideoListNode(0)));
		assertEquals(7, player.getLen());
		assertEquals(40, player.getStreamSampleSec());
		// The copy leaves the node queued, so only this delete brings the eight-byte packet to
		// index 0.
		D2gVideoList.delmD2gVideoList(0);
		// the IDR packet does not fit the 7-byte buffer
		assertEquals(-1, player.setAXV2VideoNode(D2gVideoList.getmD2gVideoListNode(0)));
		assertEquals(41, D2gVideoList.getmD2gVideoListNode(0).getStreamSampleSec());
	}

	@Test
	public void lateVideoSkipsToTheNextKeyFrame() {
		NetBufferList.clearMapList();
		for (int serial = 1; serial <= 5; serial++) {
			byte[] data = packet(serial, 0, 0, serial == 4 ? (byte) 0x67 : (byte) 0x41);
			DecodeObj frame = new DecodeObj();
			Cam360VideoStreamHead head = Cam360VideoStreamHead.decodeStreamHead(data, data.length, false);
			frame.setData(data);
			frame.setLen(data.length);
			frame.setSerial(head.getSerial());
			frame.setKeyFrame(head.isKeyFrame());
			NetBufferList.datalist.add(frame);
		}
		// Serial 4 is the only key frame, so deleting late frames drops serials 1 to 3 and leaves
		// 4 and 5.
		NetBufferList.deleteFrame();
		assertEquals(2, NetBufferList.getDataListLength());
		DecodeObj decoder = new DecodeObj();
		decoder.setData(new byte[4]);
		// initObject takes the whole 30-byte frame although the decoder's buffer held only 4
		// bytes, so offset 24 can be read afterwards.
		decoder.initObject(NetBufferList.datalist.get(0));
		assertEquals(4, decoder.getSerial());
		assertTrue(decoder.isKeyFrame());
		assertEquals(30, decoder.getLen());
		assertEquals(0x67, decoder.getData()[24]);
	}
}
