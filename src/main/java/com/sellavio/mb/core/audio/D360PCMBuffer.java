/*
 * A PCM node that carries the header fields inherited from Cam360AudioStreamHead plus a short
 * sample array, an offset and a packet length. The three setD360PCMBuffer overloads copy header
 * fields from another node. Only the Ax2PcmNode overload also copies samples and sets the length,
 * and it works only after setPcmBuffer has supplied an array.
 */
package com.sellavio.mb.core.audio;

import com.BELLERIO.Ax2PcmNode;
import com.syvorix.lib360net.videoUtil.Cam360AudioStreamHead;
import com.syvorix.lib360net.videoUtil.D360AudioBuffer;

public class D360PCMBuffer extends Cam360AudioStreamHead {
	private int offset;
	private short[] pcmBuffer;
	private int     packetLength;
	
	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}


	public short[] getPcmBuffer()
	{
		return pcmBuffer;
	}

	public void setPcmBuffer(short[] pcmBuffer)
	{
		this.pcmBuffer = pcmBuffer;
		
	}

	public void setD360PCMBuffer(D360PCMBuffer node ) 
	{
		System.arraycopy(node.getSign(), 0, getSign(), 0, 4); 
		setSerial(node.getSerial());
		setBzEnType(node.getBzEnType());
		setOffset(node.getOffset());
		setTimestampSecond(node.getTimestampSecond());
		setTimestampMilSecond(node.getTimestampMilSecond());
	}
	public void setD360PCMBuffer(Ax2PcmNode node ) 
	{
	    // Leaves the node unchanged when there is no destination array, no source node, no
	    // positive length or no source samples. The destination must hold at least packetLength
	    // shorts, or arraycopy throws.
	    if(pcmBuffer == null  || node == null || node.getPacketLength() <=0 || node.getPcmBuffer() == null)
	    {
	    	return ;
	    }
	    setLength(node.getPacketLength());
	    setBzEnType(node.getCodeType());
		setOffset(0);
		// A receive time of 12345 ms becomes second 12 and millisecond field 345.
		setTimestampSecond(node.getRecevieMills()/1000);
		setTimestampMilSecond(node.getRecevieMills()%1000);
		
		System.arraycopy(node.getPcmBuffer(), 0, pcmBuffer, 0, node.getPacketLength());
	}
	
	public void setD360PCMBuffer(D360AudioBuffer node )
	{
		System.arraycopy(node.getSign(), 0, getSign(), 0, 4); 
		setSerial(node.getSerial());
		setBzEnType(node.getBzEnType());
		setOffset(node.getOffset());
		setTimestampSecond(node.getTimestampSecond());
		setTimestampMilSecond(node.getTimestampMilSecond());
	}
	public int getPacketLength() {
		return packetLength;
	}

	public void setPacketLength(int packetLength) {
		this.packetLength = packetLength;
	}
}
