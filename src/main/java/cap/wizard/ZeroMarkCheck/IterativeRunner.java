/*
 * Queues 10,000 StartIterativeTestJob instances on one JobProcessor and then starts it; main
 * builds a runner and calls startTest.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.navisphere.commapi.stateManagement.JobProcessor;

public class IterativeRunner
{
	public void startTest()
	{
		JobProcessor jobProcessor = new JobProcessor();
		for(int i=0;i<10000;i++)
		{
			jobProcessor.add(new StartIterativeTestJob());
		}
		jobProcessor.start();
	}
	
	public static void main(String[] args)
	{
		IterativeRunner iterRunner = new IterativeRunner();
		iterRunner.startTest();
	}

}
