/*
 * Encodes bytes as standard Base64 using lookup tables built once in the static initializer.
 * encode turns each 3-byte group into four 6-bit table indexes, then handles a one- or two-byte
 * tail with padding.
 */
package unnamed;

public final class Base64Encoder
{

  private static byte[] decodeTable;

  private static byte[] encodeTable;


  /**
   * The decode table maps character codes below 255 to 6-bit values, -1 for characters outside the
   * alphabet; the encode table maps 0..63 to A-Z, a-z, 0-9, '+' and '/'.
   */
  static
  {
    "\r\n".getBytes();

    /* fill translation tables */
    decodeTable = new byte[255];
    encodeTable = new byte[64];

    int iterator = 0;
    int iterator2;

    for( iterator = 0; iterator < 255; iterator++ )
    {
      decodeTable[iterator] = -1;
    }

    for( iterator = 'Z'; iterator >= 'A'; iterator-- )
    {
      decodeTable[iterator] = (byte)(iterator - 'A');
    }

    for( iterator = 'z'; iterator >= 'a'; iterator-- )
    {
      decodeTable[iterator] = (byte)(iterator - 'a' + 26);
    }

    for( iterator = '9'; iterator >= '0'; iterator-- )
    {
      decodeTable[iterator] = (byte)(iterator - '0' + 52);
    }

    decodeTable['+'] = 62;
    decodeTable['/'] = 63;

    /* encoding table */
    for( iterator = 0; iterator <= 25; iterator++ )
    {
      encodeTable[iterator] = (byte)('A' + iterator);
    }

    for( iterator = 26, iterator2 = 0; iterator <= 51; iterator++, iterator2++ )
    {
      encodeTable[iterator] = (byte)('a' + iterator2);
    }

    for( iterator = 52, iterator2 = 0; iterator <= 61; iterator++, iterator2++ )
    {
      encodeTable[iterator] = (byte)('0' + iterator2);
    }

    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }


  /**
   * Encode the given input.
   *
   * @param bytes
   *          Input to be encoded
   * @return The encoded array of bytes
   */
  public static byte[] encode(  byte[] bytes  )
  {
    // i is the input size in bits, j the number of full 3-byte groups, and nbrQuartets the
    // leftover bits: 0, 8 or 16. Each group or partial group gives 4 output bytes, so 1 to 3 input
    // bytes give 4 and 4 give 8. An empty input gives an empty array, and a null one throws
    // NullPointerException.
    int i = bytes.length * 8;
    int nbrQuartets = i % 24;
    int j = i / 24;

    byte[] myArray;

    // create an array with the correct size
    if( nbrQuartets != 0 )
    {
      myArray = new byte[( j + 1 ) * 4];
    }

    else
    {
      myArray = new byte[j * 4];
    }

    byte octetA = 0;
    byte octetB = 0;
    byte octetC = 0;

    byte quartetA = 0;
    byte quartetB = 0;
    byte quartetC = 0;

    int pad = 0;


    for( pad = 0, i = 0; pad < j; pad++, i += 4 )
    {
      // Example for "Man" (0x4D 0x61 0x6E): indexes 19, 6|1<<4=22, 1|1<<2=5 and 0x6E&0x3f=46 give
      // "TWFu".
      octetA = bytes[pad * 3];
      octetB = bytes[pad * 3 + 1];
      octetC = bytes[pad * 3 + 2];

      quartetA = (byte)( octetB & 0x0f );
      quartetB = (byte)( octetA & 0x03 );

      // Right-shifting a negative byte sign-extends, so the XOR clears the copied high bits; e.g.
      // 0xFF >> 2 is -1, and -1 ^ 0xc0 cast to byte is 63, the unsigned result.
      octetA = ( octetA & 0x80 ) == 0 ? (byte)( octetA >> 2 ) : (byte)(( octetA >> 2 ) ^ 0xc0);
      octetB = ( octetB & 0x80 ) == 0 ? (byte)( octetB >> 4 ) : (byte)(( octetB >> 4 ) ^ 0xf0);
      octetC = ( octetC & 0x80 ) == 0 ? (byte)( octetC >> 6 ) : (byte)(( octetC >> 6 ) ^ 0xfc);

      // Encode OctetA
      myArray[i] = encodeTable[octetA];

      // Encode OctetB

      myArray[i + 1] = encodeTable[octetB | ( quartetB << 4 )];

      // Encode OctetC
      myArray[i + 2] = encodeTable[octetC | ( quartetA << 2 )];

      // Encode OctetD
      myArray[i + 3] = encodeTable[bytes[pad * 3 + 2] & 0x3f];
    }

    i = pad * 3;

    // One leftover byte gives two characters plus two padding bytes, e.g. "M" encodes as "TQ"
    // followed by padding.
    if( nbrQuartets == 8 ) // one byte remaining
    {
      octetA = bytes[i];
      quartetB = (byte)( octetA & 0x03 );
      octetA = ( octetA & 0x80 ) == 0 ? (byte)( octetA >> 2 ) : (byte)(( octetA >> 2 ) ^ 0xc0);

      // encode octetA
      myArray[pad * 4] = encodeTable[octetA];

      // encode octetB
      myArray[pad * 4 + 1] = encodeTable[quartetB << 4];

      // padding of octetC and octetD
      myArray[pad * 4 + 2] = 0x3d;
      myArray[pad * 4 + 3] = 0x3d;
    }

    else if( nbrQuartets == 16 ) // two bytes remaining
    {
      octetA = bytes[i];
      octetB = bytes[i + 1];
      quartetA = (byte)( octetB & 0x0f );

      quartetB = (byte)( octetA & 0x03 );
      octetA = ( octetA & 0x80 ) == 0 ? (byte)( octetA >> 2 ) : (byte)(( octetA >> 2 ) ^ 0xc0);
      octetB = ( octetB & 0x80 ) == 0 ? (byte)( octetB >> 4 ) : (byte)(( octetB >> 4 ) ^ 0xf0);

      // encode OctetA
      myArray[pad * 4] = encodeTable[octetA];

      // encode OctetB
      myArray[pad * 4 + 1] = encodeTable[octetB | ( quartetB << 4 )];

      // encode OctetC
      myArray[pad * 4 + 2] = encodeTable[quartetA << 2];

      // padding of OctetD
      myArray[pad * 4 + 3] = 0x3d;
    }

    return myArray;
  }

}
