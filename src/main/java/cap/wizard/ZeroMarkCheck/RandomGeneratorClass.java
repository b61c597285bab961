/*
 * Wraps one static Random shared by all instances. getRandomNumberWithinRange returns 0 for a
 * range of 0 because nextInt rejects it, and main prints 100 random booleans.
 */
package cap.wizard.ZeroMarkCheck;

import java.util.Random;

public class RandomGeneratorClass {

 private static Random rand = new Random();

 public int getRandomNumberWithinRange(int range)
 {
  if(range !=0)
		return rand.nextInt(range);
   else
	 return 0;
 }
 
 public boolean getRandomBoolean()
 {
	 if(rand.nextInt(2) == 0)
		return false;
	 else
		return true;
}
 
 public static void main(String[] args)
 {
  RandomGeneratorClass rgc = new RandomGeneratorClass();
  for(int i=0;i<100;i++)
  {
   boolean temp = rgc.getRandomBoolean();
   System.out.println(temp);
  }
 }
}
